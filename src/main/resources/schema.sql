-- Tables of the program (MariaDB). Loaded by scripts/services.sh; every area adds its own below.
-- Columns are named as the properties of the value objects they hold.

CREATE TABLE IF NOT EXISTS els_service_url (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50) NOT NULL,
  serviceUrl VARCHAR(500),
  UNIQUE KEY uk_service_url (elsAccount)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_system_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(50),
  module VARCHAR(100),
  operation VARCHAR(100),
  description VARCHAR(2000),
  requestURL VARCHAR(500),
  clientIP VARCHAR(64),
  clientOs VARCHAR(100),
  clientType VARCHAR(100),
  browser VARCHAR(200),
  language VARCHAR(20),
  country VARCHAR(100),
  region VARCHAR(100),
  city VARCHAR(100),
  logtime DATETIME,
  KEY idx_system_log (elsAccount, logtime)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_service_exception_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(50),
  serviceName VARCHAR(200),
  methodName VARCHAR(200),
  exception TEXT,
  createDate DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_audit_entity (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(50),
  auditTable VARCHAR(100),
  businessId VARCHAR(100),
  businessType VARCHAR(100),
  operationUser VARCHAR(100),
  entity LONGTEXT,
  tableName VARCHAR(100),
  VO VARCHAR(200),
  createDate DATETIME
) DEFAULT CHARSET=utf8mb4;

-- Apps, menus, permissions and access tokens
CREATE TABLE IF NOT EXISTS els_auth_config (
  elsAccount VARCHAR(50) NOT NULL,
  appId VARCHAR(100) NOT NULL,
  appSecret VARCHAR(200) NOT NULL,
  PRIMARY KEY (elsAccount, appId)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_app_list (
  appId INT AUTO_INCREMENT PRIMARY KEY,
  appCode VARCHAR(100),
  appName VARCHAR(300),
  createDate DATETIME,
  KEY idx_app_code (appCode)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_app_route (
  appId INT PRIMARY KEY,
  forwardUrl VARCHAR(500)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_role (
  elsAccount VARCHAR(50) NOT NULL,
  roleCode VARCHAR(100) NOT NULL,
  roleName VARCHAR(200),
  createUser VARCHAR(100),
  createDate DATETIME,
  PRIMARY KEY (elsAccount, roleCode)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_role_app (
  elsAccount VARCHAR(50) NOT NULL,
  roleCode VARCHAR(100) NOT NULL,
  appCode VARCHAR(100) NOT NULL,
  PRIMARY KEY (elsAccount, roleCode, appCode)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_subaccount_role (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  roleCode VARCHAR(100) NOT NULL,
  PRIMARY KEY (elsAccount, elsSubAccount, roleCode)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_app_group (
  groupCode VARCHAR(64) PRIMARY KEY,
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50),
  groupKey VARCHAR(200),
  groupName VARCHAR(200),
  auditStatus VARCHAR(10),
  createUser VARCHAR(100),
  createDate DATETIME,
  lastUpdateUser VARCHAR(100),
  lastUpdateDate DATETIME,
  KEY idx_app_group (elsAccount)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_app_relation (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  groupCode VARCHAR(64) NOT NULL,
  appCode VARCHAR(100) NOT NULL,
  KEY idx_app_relation (groupCode),
  KEY idx_app_relation_els (elsAccount)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_resource (
  systemCode VARCHAR(50) NOT NULL,
  moduleCode VARCHAR(100) NOT NULL,
  moduleName VARCHAR(200),
  resourceCode VARCHAR(100) NOT NULL,
  resourceName VARCHAR(300),
  appCode VARCHAR(100),
  PRIMARY KEY (systemCode, moduleCode, resourceCode)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_account_resource (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  moduleCode VARCHAR(100) NOT NULL,
  resourceCode VARCHAR(100) NOT NULL,
  PRIMARY KEY (elsAccount, elsSubAccount, moduleCode, resourceCode)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_permission_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(200),
  moduleCode VARCHAR(100),
  moduleName VARCHAR(200),
  resourceCode VARCHAR(100),
  resourceName VARCHAR(300),
  optOrigin VARCHAR(10),
  permissionStatus VARCHAR(10),
  lastUpdateUser VARCHAR(200),
  lastUpdateDate DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_audit_stretegy (
  elsAccount VARCHAR(50) NOT NULL,
  auditKey VARCHAR(100) NOT NULL,
  auditLevel INT NOT NULL,
  stretegyCode VARCHAR(100),
  stretegyName VARCHAR(200),
  auditSubAccount VARCHAR(50) NOT NULL,
  PRIMARY KEY (elsAccount, auditKey, auditLevel)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_audit_record (
  elsAccount VARCHAR(50) NOT NULL,
  auditKey VARCHAR(100) NOT NULL,
  businessId VARCHAR(100) NOT NULL,
  auditStatus VARCHAR(10),
  currentLevel INT,
  submitSubAccount VARCHAR(50),
  auditSubAccount VARCHAR(50),
  auditOpinion VARCHAR(1000),
  lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, auditKey, businessId)
) DEFAULT CHARSET=utf8mb4;

-- Notices: document numbers, the message centre, notices and their receivers,
-- supplier notices, the sensitive-word dictionary, friends.
CREATE TABLE IF NOT EXISTS els_code (
  elsAccount VARCHAR(50) NOT NULL,
  codeKey VARCHAR(100) NOT NULL,
  codeValue BIGINT NOT NULL,
  PRIMARY KEY (elsAccount, codeKey)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_msg (
  msgId BIGINT AUTO_INCREMENT PRIMARY KEY,
  module VARCHAR(50),
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(100),
  toElsAccount VARCHAR(50),
  toElsSubAccount VARCHAR(100),
  msgContent TEXT,
  msgUrl VARCHAR(1000),
  msgType VARCHAR(100),
  msgTitle VARCHAR(500),
  handleFlag INT NOT NULL DEFAULT 0,
  sendTime DATETIME,
  handleTime DATETIME,
  fromName VARCHAR(200),
  businessType VARCHAR(100),
  businessID VARCHAR(500),
  sendCount INT NOT NULL DEFAULT 0,
  fbk1 VARCHAR(500), fbk2 VARCHAR(500), fbk3 VARCHAR(500), fbk4 VARCHAR(500), fbk5 VARCHAR(500),
  fbk6 VARCHAR(500), fbk7 VARCHAR(500), fbk8 VARCHAR(500), fbk9 VARCHAR(500), fbk10 VARCHAR(500),
  KEY idx_msg_to (toElsAccount, toElsSubAccount, handleFlag),
  KEY idx_msg_business (businessID(100), msgType)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_notice (
  elsAccount VARCHAR(50) NOT NULL,
  noticeNumber VARCHAR(50) NOT NULL,
  title VARCHAR(500) NOT NULL,
  noticeStatus INT,
  noticeTypeNumber VARCHAR(100),
  receiptType VARCHAR(10),
  toElsAccountJson TEXT,
  toElsAccount VARCHAR(100),
  startTime DATETIME,
  releaseTime DATETIME,
  createBy VARCHAR(100),
  createTime DATETIME,
  updateBy VARCHAR(200),
  updateTime DATETIME,
  fbk1 VARCHAR(500),
  fbk2 TEXT,
  fbk3 VARCHAR(100),
  fbk4 TEXT,
  fbk5 TEXT,
  fbk10 VARCHAR(100),
  PRIMARY KEY (elsAccount, noticeNumber)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_notice_content (
  elsAccount VARCHAR(50) NOT NULL,
  noticeNumber VARCHAR(50) NOT NULL,
  content MEDIUMTEXT,
  PRIMARY KEY (elsAccount, noticeNumber)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_notice_partner (
  elsAccount VARCHAR(50) NOT NULL,
  noticeNumber VARCHAR(50) NOT NULL,
  toElsAccount VARCHAR(100) NOT NULL,
  fbk2 VARCHAR(10),
  PRIMARY KEY (elsAccount, noticeNumber, toElsAccount),
  KEY idx_notice_partner_to (toElsAccount)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_notice_nps (
  elsAccount VARCHAR(50) NOT NULL,
  noticeNumber VARCHAR(100) NOT NULL,
  toElsAccount VARCHAR(50) NOT NULL,
  title VARCHAR(500),
  content MEDIUMTEXT,
  type VARCHAR(20),
  times VARCHAR(10),
  noticeStatus INT,
  endTime VARCHAR(20),
  createBy VARCHAR(100),
  createTime VARCHAR(20),
  updateBy VARCHAR(100),
  updateTime VARCHAR(20),
  fbk1 VARCHAR(100),
  fbk2 VARCHAR(20),
  fbk3 VARCHAR(20),
  PRIMARY KEY (elsAccount, noticeNumber, toElsAccount),
  KEY idx_notice_nps_to (toElsAccount)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_sensitive_word (
  wordId BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  sensitiveWord VARCHAR(200) NOT NULL,
  createUser VARCHAR(200),
  createTime DATE
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ESSFRIENDS_RELATIONSHIP (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(100) NOT NULL,
  friendElsAccount VARCHAR(50) NOT NULL,
  friendElsSubAccount VARCHAR(100) NOT NULL,
  addDateTime DATETIME,
  friendStatus INT NOT NULL DEFAULT 0,
  PRIMARY KEY (elsAccount, elsSubAccount, friendElsAccount, friendElsSubAccount)
) DEFAULT CHARSET=utf8mb4;

-- I18n: translation resources. Platform rows have no elsAccount; an account's own rows
-- override them for that account.
CREATE TABLE IF NOT EXISTS els_i18n_resource (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  `key` VARCHAR(200) NOT NULL,
  language VARCHAR(20) NOT NULL,
  value VARCHAR(2000),
  resourceType VARCHAR(50),
  createUser VARCHAR(100),
  createDate DATETIME,
  lastUpdateUser VARCHAR(100),
  lastUpdateDate DATETIME,
  KEY idx_i18n_key (`key`, language),
  KEY idx_i18n_language (language, elsAccount)
) DEFAULT CHARSET=utf8mb4;

-- I18n of table data rows: which columns of a table are translated, and the translations
CREATE TABLE IF NOT EXISTS els_i18n_table_column (
  elsAccount VARCHAR(50) NOT NULL,
  tableCode VARCHAR(100) NOT NULL,
  isStarted VARCHAR(2),
  columnCode VARCHAR(500),
  columnName VARCHAR(1000),
  needKey VARCHAR(100),
  needKeyName VARCHAR(200),
  fbk1 VARCHAR(100),
  PRIMARY KEY (elsAccount, tableCode)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_i18n_table_column_trans (
  elsAccount VARCHAR(50) NOT NULL,
  tableCode VARCHAR(100) NOT NULL,
  dataKey VARCHAR(200) NOT NULL,
  columnCode VARCHAR(100) NOT NULL,
  selectLanguage VARCHAR(20) NOT NULL,
  transValues VARCHAR(2000),
  PRIMARY KEY (elsAccount, tableCode, dataKey, columnCode, selectLanguage)
) DEFAULT CHARSET=utf8mb4;

-- platform: data rules, change logs, interface enhancement, monitor center
CREATE TABLE IF NOT EXISTS els_data_rule (
  ruleId INT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50) NOT NULL COMMENT 'ELS账号',
  ruleType INT NOT NULL COMMENT '规则类型(1角色 2账户)',
  ruleTarget VARCHAR(100) NOT NULL COMMENT '规则对象',
  objectCode VARCHAR(100) NOT NULL COMMENT '权限对象',
  ruleSql TEXT COMMENT '规则SQL',
  createUser VARCHAR(100),
  createDate DATETIME,
  lastUpdateUser VARCHAR(100),
  lastUpdateDate DATETIME,
  KEY idx_data_rule_target (elsAccount, ruleType, ruleTarget)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_rule_item (
  ruleItemId INT AUTO_INCREMENT PRIMARY KEY,
  ruleId INT NOT NULL COMMENT '规则id',
  propertyType VARCHAR(50) COMMENT '属性类型',
  propertyName VARCHAR(200) COMMENT '属性名称',
  connector VARCHAR(10) COMMENT '连接符',
  leftBracket VARCHAR(10) COMMENT '左括号',
  propertyCode VARCHAR(100) COMMENT '属性编码',
  logic VARCHAR(20) COMMENT '逻辑符',
  propertyValue VARCHAR(500) COMMENT '属性值',
  rightBracket VARCHAR(10) COMMENT '右括号',
  sortOrder INT COMMENT '排序',
  KEY idx_rule_item_rule (ruleId)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_data_object (
  objectCode VARCHAR(100) PRIMARY KEY,
  objectName VARCHAR(200),
  objectSql TEXT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_change_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  businessType VARCHAR(100),
  businessId VARCHAR(100),
  businessObject VARCHAR(100),
  businessObjectId VARCHAR(100),
  businessObjectAttr VARCHAR(100),
  initContent TEXT,
  changeContent TEXT,
  changeReason VARCHAR(500),
  maker VARCHAR(200),
  changeTime DATETIME(3),
  fbk1 VARCHAR(100), fbk2 VARCHAR(100), fbk3 VARCHAR(100), fbk4 VARCHAR(100), fbk5 VARCHAR(200), fbk6 VARCHAR(500),
  KEY idx_change_log_business (elsAccount, businessType, businessId)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_interface_enhance (
  id INT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50) NOT NULL,
  interfaceClass VARCHAR(300) NOT NULL,
  interfaceMethod VARCHAR(100) NOT NULL,
  executePlace INT NOT NULL,
  enhanceClass VARCHAR(300) NOT NULL,
  sortOrder INT DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_monitor_center (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  businessType VARCHAR(100),
  inputParam TEXT,
  outputParam TEXT,
  status INT,
  errorMsg TEXT,
  createDate DATETIME
) DEFAULT CHARSET=utf8mb4;

-- Accounts: tenant accounts, their enterprise data, sub-accounts (users) and login routes.
CREATE TABLE IF NOT EXISTS els_account (
  elsAccount VARCHAR(50) NOT NULL PRIMARY KEY,
  status INT,
  regiterDate DATETIME,
  accountValidityDate DATETIME,
  createUser VARCHAR(100),
  createDate DATETIME,
  lastUpdateUser VARCHAR(100),
  lastUpdateDate DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_login_route (
  elsAccount VARCHAR(50) NOT NULL PRIMARY KEY,
  forwardUrl VARCHAR(500)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_enterprise_info (
  elsAccount VARCHAR(50) NOT NULL PRIMARY KEY,
  elsSubAccount VARCHAR(50),
  fullName VARCHAR(200),
  shortName VARCHAR(200),
  name VARCHAR(100),
  telphone VARCHAR(50),
  telphone1 VARCHAR(50),
  telphone2 VARCHAR(50),
  email VARCHAR(200),
  fax VARCHAR(50),
  station VARCHAR(50),
  job VARCHAR(100),
  logo VARCHAR(500),
  nature VARCHAR(100),
  parentElsAccount VARCHAR(50),
  countryCode VARCHAR(100),
  province VARCHAR(100),
  city VARCHAR(100),
  address VARCHAR(500),
  industryDetail VARCHAR(1000),
  customerNotice VARCHAR(200),
  fbk1 VARCHAR(200),
  fbk2 VARCHAR(200),
  fbk4 VARCHAR(200),
  fbk6 VARCHAR(200),
  fbk16 VARCHAR(200),
  fbk38 VARCHAR(200),
  fbk39 VARCHAR(200),
  fbk40 VARCHAR(200),
  fbk41 VARCHAR(200),
  fbk50 VARCHAR(200),
  createUser VARCHAR(100),
  createDate DATETIME,
  lastUpdateUser VARCHAR(100),
  lastUpdateDate DATETIME,
  KEY idx_enterprise_fullname (fullName),
  KEY idx_enterprise_parent (parentElsAccount)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_subaccount_info (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  elsSubAccountPassword VARCHAR(100),
  name VARCHAR(100),
  nickname VARCHAR(100),
  email VARCHAR(200),
  telphone1 VARCHAR(50),
  telphone2 VARCHAR(50),
  fax VARCHAR(50),
  station VARCHAR(100),
  job VARCHAR(100),
  isAdmin VARCHAR(10),
  logo VARCHAR(500),
  employeeNumber VARCHAR(100),
  wxAccount VARCHAR(100),
  qqAccount VARCHAR(100),
  frozenFlag VARCHAR(10),
  accountValidityDate DATETIME,
  language VARCHAR(20),
  materialCate VARCHAR(100),
  unionId VARCHAR(100),
  organizationCode VARCHAR(100),
  fbk7 VARCHAR(100),
  isDel INT NOT NULL DEFAULT 0,
  createUser VARCHAR(100),
  createDate DATETIME,
  lastUpdateUser VARCHAR(100),
  lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, elsSubAccount),
  KEY idx_subaccount_tel (telphone1),
  KEY idx_subaccount_email (email)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_account_agent (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  agentSubAccount VARCHAR(50) NOT NULL,
  beginDate DATETIME NOT NULL,
  endDate DATETIME NOT NULL,
  createUser VARCHAR(100),
  createDate DATETIME,
  PRIMARY KEY (elsAccount, elsSubAccount, agentSubAccount, beginDate)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_account_app (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  appId VARCHAR(100) NOT NULL,
  PRIMARY KEY (elsAccount, elsSubAccount, appId)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_subaccount_param (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  paramId VARCHAR(100) NOT NULL,
  paramValue VARCHAR(1000),
  PRIMARY KEY (elsAccount, elsSubAccount, paramId)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_password_security (
  elsAccount VARCHAR(50) NOT NULL PRIMARY KEY,
  minLength INT NOT NULL DEFAULT 0,
  complexity VARCHAR(100) NOT NULL DEFAULT '',
  modifyInterval INT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_password_policy (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  userName VARCHAR(100),
  passwordStation INT,
  changeTime INT,
  showTip INT,
  nextTip INT,
  passwordCreateDate DATETIME,
  passwordLastUpdateDate DATETIME,
  passwordLastUpdateUser VARCHAR(100),
  PRIMARY KEY (elsAccount, elsSubAccount)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_password_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  userName VARCHAR(100),
  passWordUpdateAccount VARCHAR(50),
  passWordUpdateUser VARCHAR(100),
  passWordUpdateDate DATETIME,
  KEY idx_password_record (elsAccount, elsSubAccount)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_contact_info (
  elsAccount VARCHAR(50) NOT NULL PRIMARY KEY
) DEFAULT CHARSET=utf8mb4;

-- The platform's password rules (enterprises without their own use them): at least 6 characters.
INSERT IGNORE INTO els_password_security (elsAccount, minLength, complexity, modifyInterval) VALUES ('100000', 6, '', 0);

-- I18n: platform rows keep elsAccount '' so that a key has one row per language and account
UPDATE els_i18n_resource SET elsAccount = '' WHERE elsAccount IS NULL;
ALTER TABLE els_i18n_resource MODIFY elsAccount VARCHAR(50) NOT NULL DEFAULT '';
ALTER TABLE els_i18n_resource ADD UNIQUE KEY IF NOT EXISTS uk_i18n_resource (elsAccount, `key`, language);

-- Configuration services: themes, adverts, print templates, alerts
CREATE TABLE IF NOT EXISTS els_theme_config (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(100) NOT NULL,
  themeType INT NOT NULL,
  backgroudType VARCHAR(50) NOT NULL,
  themeContent TEXT,
  backgroundUrl VARCHAR(1000),
  createUser VARCHAR(100),
  createDate DATETIME,
  lastUpdateUser VARCHAR(100),
  lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, elsSubAccount, themeType, backgroudType)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_advert_config (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(100) NOT NULL,
  appID VARCHAR(50) NOT NULL,
  advertContentConfig TEXT,
  isUse CHAR(1) NOT NULL DEFAULT 'Y',
  lastShowTime DATETIME,
  showInterval DECIMAL(10,2),
  createUser VARCHAR(100),
  createDate DATETIME,
  lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, elsSubAccount, appID)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_print_template (
  elsAccount VARCHAR(50) NOT NULL,
  templateNumber VARCHAR(50) NOT NULL,
  templateType VARCHAR(50),
  templateName VARCHAR(200),
  templateContent MEDIUMTEXT,
  createUser VARCHAR(100),
  createDate DATETIME,
  lastUpdateUser VARCHAR(100),
  lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, templateNumber),
  KEY idx_print_template_type (elsAccount, templateType)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_alert_type (
  businessType VARCHAR(50) NOT NULL PRIMARY KEY,
  typeName VARCHAR(200),
  initSql TEXT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_alert_config (
  alertId VARCHAR(50) NOT NULL PRIMARY KEY,
  elsAccount VARCHAR(50) NOT NULL,
  alertName VARCHAR(200),
  businessType VARCHAR(50),
  alertConditions TEXT,
  alertContent VARCHAR(2000),
  alertTarget VARCHAR(100),
  alertUrl1 VARCHAR(1000),
  alertUrl2 VARCHAR(1000),
  frequency INT,
  frequencyUnit VARCHAR(20),
  lastRunTime DATETIME,
  isValid CHAR(1) NOT NULL DEFAULT 'Y',
  createUser VARCHAR(100),
  createDate DATETIME,
  lastUpdateUser VARCHAR(100),
  lastUpdateDate DATETIME,
  KEY idx_alert_config_account (elsAccount)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_alert_assign (
  alertId VARCHAR(50) NOT NULL,
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(100),
  KEY idx_alert_assign (alertId)
) DEFAULT CHARSET=utf8mb4;

-- alert type: the register codes of an account not used yet ({elsAccount} is the alert's account)
INSERT IGNORE INTO els_alert_type (businessType, typeName, initSql) VALUES ('registerCode', '激活码预警',
  'SELECT createEls AS purchaseElsAccount, createUser AS purchaseElsSubAccount, registerCode AS purchaseBusinessId, receiveEls AS saleElsAccount, receiveElsSubAccount AS saleElsSubAccount, registerCode AS saleBusinessId FROM els_register_code WHERE createEls = ''{elsAccount}''');

-- Base data: bj code, mc name, gj country, aj province, city city, parent the upper industry
CREATE TABLE IF NOT EXISTS els_country (bj VARCHAR(20) NOT NULL PRIMARY KEY, mc VARCHAR(200)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_province (bj VARCHAR(20) NOT NULL PRIMARY KEY, mc VARCHAR(200), gj VARCHAR(20), KEY idx_province_gj (gj)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_city (bj VARCHAR(20) NOT NULL PRIMARY KEY, mc VARCHAR(200), gj VARCHAR(20), aj VARCHAR(20), KEY idx_city_aj (aj)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_county (bj VARCHAR(20) NOT NULL PRIMARY KEY, mc VARCHAR(200), aj VARCHAR(20), city VARCHAR(20), KEY idx_county_city (city)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_post (bj VARCHAR(20) NOT NULL PRIMARY KEY, mc VARCHAR(200)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_erp (bj VARCHAR(50) NOT NULL PRIMARY KEY, mc VARCHAR(200)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_industry (bj VARCHAR(20) NOT NULL PRIMARY KEY, mc VARCHAR(200), parent VARCHAR(20), KEY idx_industry_parent (parent)) DEFAULT CHARSET=utf8mb4;
INSERT IGNORE INTO els_country (bj, mc) VALUES ('CN', 'i18n_base_country_CN:中国'), ('JP', '日本'), ('US', '美国');
INSERT IGNORE INTO els_province (bj, mc, gj) VALUES ('110000', '北京市', 'CN'), ('310000', '上海市', 'CN'), ('440000', '广东省', 'CN');
INSERT IGNORE INTO els_city (bj, mc, gj, aj) VALUES ('110100', '北京市', 'CN', '110000'), ('310100', '上海市', 'CN', '310000'),
  ('440100', '广州市', 'CN', '440000'), ('440300', '深圳市', 'CN', '440000');
INSERT IGNORE INTO els_county (bj, mc, aj, city) VALUES ('440106', '天河区', '440000', '440100'), ('440304', '福田区', '440000', '440300'),
  ('440305', '南山区', '440000', '440300');
INSERT IGNORE INTO els_post (bj, mc) VALUES ('100000', '北京市'), ('200000', '上海市'), ('510000', '广州市'), ('518000', '深圳市');
INSERT IGNORE INTO els_erp (bj, mc) VALUES ('SAP', 'SAP'), ('ORACLE', 'Oracle EBS'), ('KINGDEE', '金蝶'), ('YONYOU', '用友');
INSERT IGNORE INTO els_industry (bj, mc, parent) VALUES ('01', '制造业', NULL), ('0101', '计算机、通信和其他电子设备制造业', '01'),
  ('0102', '汽车制造业', '01'), ('02', '批发和零售业', NULL), ('0201', '批发业', '02');

-- Register codes. codeStatus: 0 new, 1 handed out / reserved, 2 registered, 3 unclaimed
CREATE TABLE IF NOT EXISTS els_register_code (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(100),
  registerCode VARCHAR(50) NOT NULL,
  codeStatus INT NOT NULL DEFAULT 0,
  companyName VARCHAR(200),
  createEls VARCHAR(50),
  createNick VARCHAR(100),
  createUser VARCHAR(100),
  receiveEls VARCHAR(50),
  receiveElsSubAccount VARCHAR(100),
  regDesc VARCHAR(500),
  registerElsAccount VARCHAR(50),
  registerTime DATETIME,
  createTime DATETIME,
  createDate DATETIME,
  fbk1 VARCHAR(500), fbk2 VARCHAR(500), fbk3 VARCHAR(500), fbk4 VARCHAR(500),
  KEY idx_register_code (registerCode),
  KEY idx_register_code_account (elsAccount, codeStatus),
  KEY idx_register_code_creator (createEls)
) DEFAULT CHARSET=utf8mb4;

-- Supplier master data (the rows registration writes: each side files the other as a partner).
CREATE TABLE IF NOT EXISTS supplier_master_data (
  elsAccount VARCHAR(50) NOT NULL,
  toElsAccount VARCHAR(50) NOT NULL,
  vender VARCHAR(100),
  firstType VARCHAR(100),
  supplierName VARCHAR(200),
  supplierDesc VARCHAR(500),
  fbk1 VARCHAR(200),
  fbk13 VARCHAR(200),
  flowCode VARCHAR(100),
  createUser VARCHAR(100),
  createDate DATETIME,
  PRIMARY KEY (elsAccount, toElsAccount)
) DEFAULT CHARSET=utf8mb4;

-- the platform operator (100000/1001) whose phone gets the SQL console's verify code (DALClientServiceImpl.getVerifyCode)
INSERT IGNORE INTO els_subaccount_info (elsAccount, elsSubAccount, name, telphone1, isAdmin, accountValidityDate, isDel)
  VALUES ('100000', '1001', '平台管理员', '13800000000', 'Y', '2099-12-31', 0);
INSERT IGNORE INTO els_enterprise_info (elsAccount, elsSubAccount, fullName, shortName) VALUES ('100000', '1001', '平台运营方', '平台');

-- File centre: files (current version per file number), their versions, and their sharing
-- with materials and partners (a header row per sharing without objectType, then one row per file and object).
CREATE TABLE IF NOT EXISTS els_file_center (
  elsAccount VARCHAR(50) NOT NULL,
  fileNumber VARCHAR(50) NOT NULL,
  versionNumber VARCHAR(50) NOT NULL DEFAULT '1',
  fileName VARCHAR(500),
  fileType VARCHAR(100),
  filePath VARCHAR(1000),
  fileDesc VARCHAR(1000),
  uploadStatus VARCHAR(20),
  deleteFlag CHAR(1) NOT NULL DEFAULT 'N',
  createUser VARCHAR(200),
  createDate DATETIME,
  lastUpdateUser VARCHAR(200),
  lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, fileNumber)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_file_center_his (
  elsAccount VARCHAR(50) NOT NULL,
  fileNumber VARCHAR(50) NOT NULL,
  versionNumber VARCHAR(50) NOT NULL DEFAULT '1',
  fileName VARCHAR(500),
  fileType VARCHAR(100),
  filePath VARCHAR(1000),
  fileDesc VARCHAR(1000),
  uploadStatus VARCHAR(20),
  deleteFlag CHAR(1) NOT NULL DEFAULT 'N',
  createUser VARCHAR(200),
  createDate DATETIME,
  lastUpdateUser VARCHAR(200),
  lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, fileNumber, versionNumber)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_file_allocation (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50) NOT NULL,
  fileNumber VARCHAR(50),
  versionNumber VARCHAR(50),
  filePath VARCHAR(1000),
  objectType VARCHAR(20),
  objectKeyWord1 VARCHAR(100),
  objectKeyWord2 VARCHAR(100),
  publicWay VARCHAR(10),
  effectiveDate DATETIME,
  expiryDate DATETIME,
  createUser VARCHAR(200),
  createDate DATETIME,
  lastUpdateUser VARCHAR(200),
  lastUpdateDate DATETIME,
  KEY idx_file_allocation_file (elsAccount, fileNumber, versionNumber),
  KEY idx_file_allocation_object (objectKeyWord1, objectType)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_file_allocation_his (
  hisId BIGINT AUTO_INCREMENT PRIMARY KEY,
  id BIGINT,
  elsAccount VARCHAR(50) NOT NULL,
  fileNumber VARCHAR(50),
  versionNumber VARCHAR(50),
  filePath VARCHAR(1000),
  objectType VARCHAR(20),
  objectKeyWord1 VARCHAR(100),
  objectKeyWord2 VARCHAR(100),
  publicWay VARCHAR(10),
  effectiveDate DATETIME,
  expiryDate DATETIME,
  createUser VARCHAR(200),
  createDate DATETIME,
  lastUpdateUser VARCHAR(200),
  lastUpdateDate DATETIME,
  KEY idx_file_allocation_his (elsAccount, id)
) DEFAULT CHARSET=utf8mb4;

-- Accounts II: friend groups and requests (registration adds friends), organizations a supplier is admitted to,
-- invitation registration (supplier main data, business info, invitations), extended enterprise data
ALTER TABLE ESSFRIENDS_RELATIONSHIP ADD COLUMN IF NOT EXISTS groupIdA VARCHAR(50), ADD COLUMN IF NOT EXISTS fbk5 VARCHAR(200),
  ADD COLUMN IF NOT EXISTS createUser VARCHAR(200);
CREATE TABLE IF NOT EXISTS ESSFRIENDS_GROUP (
  groupId INT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(100),
  groupName VARCHAR(100),
  groupDes VARCHAR(200),
  groupClass INT NOT NULL DEFAULT 2,
  fbk2 VARCHAR(50),
  fbk3 VARCHAR(50)
) DEFAULT CHARSET=utf8mb4;
-- the fixed groups: a purchaser files its suppliers under "supplier", a seller its customers under "customer"
INSERT IGNORE INTO ESSFRIENDS_GROUP (groupId, groupName, groupDes, groupClass, fbk2, fbk3) VALUES
  (1, '供应商', '供应商', 1, 'purchase', 'supplier'), (2, '客户', '客户', 1, 'sale', 'customer');
CREATE TABLE IF NOT EXISTS ESSFRIENDS_REQUEST_MSG (
  requestMsgId INT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(100),
  fromElsAccount VARCHAR(50),
  fromElsSubAccount VARCHAR(100),
  toElsAccount VARCHAR(50),
  toElsSubAccount VARCHAR(100),
  groupIdA VARCHAR(50),
  groupIdB VARCHAR(50),
  createUser VARCHAR(200),
  createDate DATETIME
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_access_organization (
  elsAccount VARCHAR(50) NOT NULL,
  toElsAccount VARCHAR(50) NOT NULL,
  accessOrg VARCHAR(100) NOT NULL,
  accessOrgDesc VARCHAR(200),
  templateCode VARCHAR(100),
  templateName VARCHAR(200),
  fbk1 VARCHAR(200),
  createTime DATETIME,
  createUser VARCHAR(100),
  PRIMARY KEY (elsAccount, toElsAccount, accessOrg)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_supplier_main_data (
  elsAccount VARCHAR(50) NOT NULL,
  toElsAccount VARCHAR(50) NOT NULL,
  countryCode VARCHAR(100),
  purchaseFrozen VARCHAR(10),
  fbk1 VARCHAR(200), fbk17 VARCHAR(200), fbk19 VARCHAR(200), fbk20 VARCHAR(200), fbk25 VARCHAR(200), fbk28 VARCHAR(200),
  fbk29 VARCHAR(200), fbk31 VARCHAR(200), fbk39 VARCHAR(200), fbk42 VARCHAR(200), fbk46 VARCHAR(200), fbk47 VARCHAR(200),
  fbk48 VARCHAR(200), fbk49 VARCHAR(200), fbk50 VARCHAR(200),
  createUser VARCHAR(100),
  createDate DATETIME,
  lastUpdateUser VARCHAR(100),
  lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, toElsAccount),
  KEY idx_supplier_main_fbk20 (fbk20)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_supplier_business_info (
  elsAccount VARCHAR(50) NOT NULL PRIMARY KEY,
  create_datetime VARCHAR(30),
  creater_user VARCHAR(100)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_invitation_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(100),
  registerCode VARCHAR(50) NOT NULL,
  createUser VARCHAR(100),
  createDate DATETIME,
  KEY idx_invitation_code (registerCode)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_enterprise_extend (
  elsAccount VARCHAR(50) NOT NULL PRIMARY KEY,
  bankName VARCHAR(200),
  bankAccount VARCHAR(100),
  address VARCHAR(500),
  certification VARCHAR(500),
  contact VARCHAR(200)
) DEFAULT CHARSET=utf8mb4;

-- workflow (uflo): uflo's own tables are created by Hibernate (hbm2ddl update, spring-workflow.xml).
-- questions asked on a task and their answers (UfloQuestionMapper)
CREATE TABLE IF NOT EXISTS uflo_question (
  id BIGINT NOT NULL,
  quizContent VARCHAR(2000),
  quizTaskId BIGINT,
  quizUser VARCHAR(100),
  replyUser VARCHAR(100),
  replyTaskId BIGINT,
  replyContent VARCHAR(2000),
  PRIMARY KEY (id),
  KEY idx_uflo_question_reply (replyTaskId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
-- the deployed processes of the accounts and the callback bean of their batch pass/reject (UfloProcessBusinessMapper)
CREATE TABLE IF NOT EXISTS uflo_process_business (
  id VARCHAR(50) NOT NULL,
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(50),
  processName VARCHAR(200),
  processId BIGINT,
  interfaceGroup VARCHAR(100),
  interfaceService VARCHAR(100),
  createDate DATETIME,
  createUser VARCHAR(100),
  PRIMARY KEY (id),
  KEY idx_uflo_process_business (elsAccount, processName, processId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- login gate: WeChat sign-in settings of SSOFilter's "&code=" route, an official account
-- (appId, secret) or a WeCom application (corpId, agentId, corpsecret)
CREATE TABLE IF NOT EXISTS els_wechat_login_config (
  id BIGINT NOT NULL AUTO_INCREMENT,
  elsAccount VARCHAR(50),
  appId VARCHAR(100),
  secret VARCHAR(200),
  corpId VARCHAR(100),
  agentId VARCHAR(50),
  corpsecret VARCHAR(200),
  PRIMARY KEY (id),
  UNIQUE KEY uk_wechat_login_app (appId),
  KEY idx_wechat_login_corp (corpId, agentId)
) DEFAULT CHARSET=utf8mb4;
-- the users as uflo names them ("elsAccount_elsSubAccount"), for the audit center's user lists (UfloUserMapper)
CREATE OR REPLACE VIEW uflo_user AS
  SELECT CONCAT(elsAccount, '_', elsSubAccount) AS id, name, elsAccount, elsSubAccount
  FROM els_subaccount_info WHERE isDel = 0;
-- the program's own app credentials for the AuthMobileService token of els 100000 (settings appId/appSecret),
-- which SSOFilter's WeCom sign-in presents to the WeChat server (wechatServer)
INSERT IGNORE INTO els_auth_config (elsAccount, appId, appSecret) VALUES ('100000', 'selbelor-wechat', 'selbelor-wechat-secret');

-- Organizations (ElsOrganizationService)
CREATE TABLE IF NOT EXISTS els_organization_category (
  elsAccount VARCHAR(50) NOT NULL,
  orgCategoryId VARCHAR(50) NOT NULL,
  orgCategoryDesc VARCHAR(200),
  parentOrgCategoryId VARCHAR(50),
  orderNo INT,
  fbk1 VARCHAR(200), fbk2 VARCHAR(200), fbk3 VARCHAR(200), fbk4 VARCHAR(200), fbk5 VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, orgCategoryId)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_organization_info (
  elsAccount VARCHAR(50) NOT NULL,
  orgCategoryId VARCHAR(50) NOT NULL,
  orgId VARCHAR(50) NOT NULL,
  orgDesc VARCHAR(200),
  telphone VARCHAR(50),
  fbk1 VARCHAR(200), fbk2 VARCHAR(200), fbk3 VARCHAR(200), fbk4 VARCHAR(200), fbk5 VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, orgCategoryId, orgId)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_organization_relation (
  elsAccount VARCHAR(50) NOT NULL,
  orgCategoryId VARCHAR(50) NOT NULL,
  orgId VARCHAR(50) NOT NULL,
  parentOrgCategoryId VARCHAR(50) NOT NULL DEFAULT '',
  parentOrgId VARCHAR(50) NOT NULL DEFAULT '',
  fbk1 VARCHAR(200), fbk2 VARCHAR(200), fbk3 VARCHAR(200), fbk4 VARCHAR(200), fbk5 VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, orgCategoryId, orgId, parentOrgCategoryId, parentOrgId),
  KEY idx_org_relation_parent (elsAccount, parentOrgId)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_subaccount_organization_info (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  orgCategoryId VARCHAR(50) NOT NULL,
  orgId VARCHAR(50) NOT NULL,
  elsSubDesc VARCHAR(200),
  fbk1 VARCHAR(200), fbk2 VARCHAR(200), fbk3 VARCHAR(200), fbk4 VARCHAR(200), fbk5 VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, elsSubAccount, orgCategoryId, orgId)
) DEFAULT CHARSET=utf8mb4;

-- Chat: the chat messages, one row per receiver of a message (uuid); status '0' unread, '1' read
CREATE TABLE IF NOT EXISTS els_chat_message (
  chatID INT AUTO_INCREMENT PRIMARY KEY,
  uuid VARCHAR(50),
  fromElsAccount VARCHAR(50),
  fromElsSubAccount VARCHAR(100),
  fromName VARCHAR(300),
  fromStation VARCHAR(50),
  toElsAccount VARCHAR(50),
  toElsSubAccount VARCHAR(100),
  companyShortName VARCHAR(200),
  content MEDIUMTEXT,
  chatDateTime DATETIME(3),
  businessType VARCHAR(50),
  businessID VARCHAR(500),
  orderType VARCHAR(100),
  status VARCHAR(10),
  fromChannel VARCHAR(20),
  fbk1 TEXT, fbk2 VARCHAR(500), fbk3 VARCHAR(500), fbk4 VARCHAR(500),
  createUser VARCHAR(300),
  createDate DATETIME,
  lastUpdateUser VARCHAR(300),
  lastUpdateDate DATETIME,
  KEY idx_chat_from (fromElsAccount, fromElsSubAccount, toElsAccount, toElsSubAccount),
  KEY idx_chat_to (toElsAccount, toElsSubAccount, status),
  KEY idx_chat_business (businessID(100))
) DEFAULT CHARSET=utf8mb4;

-- Search dictionary (ElsSearchDictionaryService)
CREATE TABLE IF NOT EXISTS els_search_dictionary (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50) NOT NULL,
  tableName VARCHAR(100),
  fieldName VARCHAR(100),
  fieldText VARCHAR(200),
  fieldType VARCHAR(50),
  authorityGroup VARCHAR(100),
  fieldValue VARCHAR(200),
  fieldValueText VARCHAR(500),
  country VARCHAR(20),
  fbk1 VARCHAR(200), fbk2 VARCHAR(200), fbk3 VARCHAR(200), fbk4 VARCHAR(200), fbk5 VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  KEY idx_search_dictionary (elsAccount, tableName, fieldName)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_history_record (
  id INT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  businessType VARCHAR(100),
  businessId VARCHAR(200),
  businessItemId VARCHAR(100),
  modifyTime DATETIME,
  modifier VARCHAR(100),
  KEY idx_history_record (elsAccount, businessType, businessId)
) DEFAULT CHARSET=utf8mb4;

-- Open API and integrations: interface configurations (InterfaceConfigServiceImpl) and the record of their runs;
-- role resources that a new account copies from 100000 (RoleResourceMapper, 1688 supplier registration)
CREATE TABLE IF NOT EXISTS els_interface_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50) NOT NULL,
  interfaceCode VARCHAR(100) NOT NULL,
  interfaceName VARCHAR(200),
  interfaceUrl VARCHAR(500),
  callType VARCHAR(20) DEFAULT 'http',
  createUser VARCHAR(100),
  createDate DATETIME,
  UNIQUE KEY uk_interface_config (elsAccount, interfaceCode)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_business_run_value (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  elsAccount VARCHAR(50),
  elsSubAccount VARCHAR(50),
  interfaceCode VARCHAR(100),
  interfaceUrl VARCHAR(500),
  requestData MEDIUMTEXT,
  responseData MEDIUMTEXT,
  result INT,
  startTime DATETIME,
  endTime DATETIME,
  KEY idx_business_run_value (elsAccount, interfaceCode)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_role_resource (
  elsAccount VARCHAR(50) NOT NULL,
  roleCode VARCHAR(100) NOT NULL,
  moduleCode VARCHAR(100) NOT NULL,
  resourceCode VARCHAR(100) NOT NULL,
  PRIMARY KEY (elsAccount, roleCode, moduleCode, resourceCode)
) DEFAULT CHARSET=utf8mb4;
-- workflow: the audit columns of a supplier master row (the audit adapters and the batch callback write them)
ALTER TABLE supplier_master_data
  ADD COLUMN IF NOT EXISTS auditStatus VARCHAR(10),
  ADD COLUMN IF NOT EXISTS stretegyCode VARCHAR(100),
  ADD COLUMN IF NOT EXISTS fbk10 VARCHAR(500),
  ADD COLUMN IF NOT EXISTS fbk11 VARCHAR(100),
  ADD COLUMN IF NOT EXISTS lastUpdateUser VARCHAR(100),
  ADD COLUMN IF NOT EXISTS lastUpdateDate DATETIME;

-- Table and column layouts (TableColumnService); DataPermissionInterceptor renames the *_sta tables when projectCode is set
CREATE TABLE IF NOT EXISTS els_table_sta (
  tableCode VARCHAR(100) NOT NULL PRIMARY KEY,
  tableName VARCHAR(200),
  fbk1 VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_table_column_sta (
  tableCode VARCHAR(100) NOT NULL,
  columnCode VARCHAR(100) NOT NULL,
  columnName VARCHAR(200),
  columnKey VARCHAR(200),
  columnType VARCHAR(50),
  columnWidth INT,
  columnAlign VARCHAR(20),
  sortNo INT,
  isHidden CHAR(1) DEFAULT 'N',
  isMobile CHAR(1) DEFAULT 'N',
  columnStatus VARCHAR(20),
  fbk1 VARCHAR(200), fbk2 VARCHAR(200), fbk3 VARCHAR(200), fbk4 VARCHAR(200), fbk5 VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (tableCode, columnCode)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_account_column_sta (
  elsAccount VARCHAR(50) NOT NULL,
  tableCode VARCHAR(100) NOT NULL,
  columnCode VARCHAR(100) NOT NULL,
  columnName VARCHAR(200),
  columnWidth INT,
  sortNo INT,
  isHidden CHAR(1),
  isMobile CHAR(1),
  fbk1 VARCHAR(200), fbk2 VARCHAR(200), fbk3 VARCHAR(200), fbk4 VARCHAR(200), fbk5 VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, tableCode, columnCode)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_subaccount_table_sta (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  tableCode VARCHAR(100) NOT NULL,
  templateCode VARCHAR(100) NOT NULL,
  templateName VARCHAR(200),
  toElsAccount VARCHAR(50),
  isDefault CHAR(1) DEFAULT 'N',
  templateStatus CHAR(1) DEFAULT '0',
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, elsSubAccount, tableCode, templateCode)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_subaccount_column_sta (
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  tableCode VARCHAR(100) NOT NULL,
  templateCode VARCHAR(100) NOT NULL,
  columnCode VARCHAR(100) NOT NULL,
  columnName VARCHAR(200),
  columnWidth INT,
  sortNo INT,
  isHidden CHAR(1),
  isMobile CHAR(1),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, elsSubAccount, tableCode, templateCode, columnCode)
) DEFAULT CHARSET=utf8mb4;

-- a platform table with its columns, so layouts and the Excel export have something to show
INSERT IGNORE INTO els_table_sta (tableCode, tableName) VALUES ('purchaseOrderList', '采购订单列表');
INSERT IGNORE INTO els_table_column_sta (tableCode, columnCode, columnName, columnType, columnWidth, sortNo, isHidden, isMobile, columnStatus) VALUES
  ('purchaseOrderList', 'orderNumber', '订单号', 'VARCHAR', 120, 1, 'N', 'Y', 'P'),
  ('purchaseOrderList', 'supplierName', '供应商', 'VARCHAR', 200, 2, 'N', 'Y', 'P'),
  ('purchaseOrderList', 'orderDate', '订单日期', 'DATETIME', 100, 3, 'N', 'N', 'P'),
  ('purchaseOrderList', 'totalAmount', '订单金额', 'DECIMAL', 100, 4, 'N', 'Y', 'C'),
  ('purchaseOrderList', 'remark', '备注', 'VARCHAR', 200, 5, 'Y', 'N', 'S');

-- Form column statistics (ElsFromColumnStaService)
CREATE TABLE IF NOT EXISTS els_from_column_sta (
  elsAccount VARCHAR(50) NOT NULL,
  fromCode VARCHAR(100) NOT NULL,
  fromName VARCHAR(200),
  columnCode VARCHAR(100) NOT NULL,
  columnName VARCHAR(200),
  columnType VARCHAR(50),
  columnWidth INT,
  sortNo INT,
  isShow CHAR(1),
  isRequired CHAR(1),
  fbk1 VARCHAR(200), fbk2 VARCHAR(200), fbk3 VARCHAR(200), fbk4 VARCHAR(200), fbk5 VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, fromCode, columnCode)
) DEFAULT CHARSET=utf8mb4;

-- Supplier master data: the rest of a supplier row (purchaser elsAccount files supplier toElsAccount;
-- standardNumber collects the business ids of its potential transfers, fbk42/fbk43 in audit / last pass date,
-- fbk4 the pass count, fbk35/fbk36 their history), the enterprise data the supplier pages show, and the child lists.
ALTER TABLE supplier_master_data
  ADD COLUMN IF NOT EXISTS standardNumber VARCHAR(1000),
  ADD COLUMN IF NOT EXISTS supplierType VARCHAR(100),
  ADD COLUMN IF NOT EXISTS accountExecutive VARCHAR(200),
  ADD COLUMN IF NOT EXISTS fbk2 VARCHAR(200), ADD COLUMN IF NOT EXISTS fbk3 VARCHAR(200), ADD COLUMN IF NOT EXISTS fbk4 VARCHAR(200),
  ADD COLUMN IF NOT EXISTS fbk6 VARCHAR(200), ADD COLUMN IF NOT EXISTS fbk7 VARCHAR(200), ADD COLUMN IF NOT EXISTS fbk8 VARCHAR(200),
  ADD COLUMN IF NOT EXISTS fbk9 VARCHAR(500), ADD COLUMN IF NOT EXISTS fbk12 VARCHAR(200), ADD COLUMN IF NOT EXISTS fbk15 VARCHAR(200),
  ADD COLUMN IF NOT EXISTS fbk35 VARCHAR(1000), ADD COLUMN IF NOT EXISTS fbk36 VARCHAR(1000), ADD COLUMN IF NOT EXISTS fbk37 VARCHAR(200),
  ADD COLUMN IF NOT EXISTS fbk42 VARCHAR(10), ADD COLUMN IF NOT EXISTS fbk43 VARCHAR(30);
ALTER TABLE els_enterprise_info
  ADD COLUMN IF NOT EXISTS businessRegisterNo VARCHAR(100),
  ADD COLUMN IF NOT EXISTS fbk7 VARCHAR(200),
  ADD COLUMN IF NOT EXISTS fbk46 VARCHAR(200);
CREATE TABLE IF NOT EXISTS els_supplier_bank_info (
  elsAccount VARCHAR(50) NOT NULL,
  toElsAccount VARCHAR(50) NOT NULL,
  itemNumber VARCHAR(20) NOT NULL,
  bankCode VARCHAR(100), fbk3 VARCHAR(200), bankBranchName VARCHAR(200), bankAccount VARCHAR(100), bankAccountName VARCHAR(200), fbk4 VARCHAR(50),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, toElsAccount, itemNumber)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_supplier_contacts_info (
  elsAccount VARCHAR(50) NOT NULL,
  toElsAccount VARCHAR(50) NOT NULL,
  itemNumber VARCHAR(20) NOT NULL,
  functionName VARCHAR(100), name VARCHAR(100), position VARCHAR(100), telphone VARCHAR(50), email VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, toElsAccount, itemNumber)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_supplier_address_info (
  elsAccount VARCHAR(50) NOT NULL,
  toElsAccount VARCHAR(50) NOT NULL,
  itemNumber VARCHAR(20) NOT NULL,
  addressType VARCHAR(50), country VARCHAR(100), province VARCHAR(100), city VARCHAR(100), address VARCHAR(500), postCode VARCHAR(20),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, toElsAccount, itemNumber)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_supplier_org_info (
  elsAccount VARCHAR(50) NOT NULL,
  toElsAccount VARCHAR(50) NOT NULL,
  itemNumber VARCHAR(20) NOT NULL,
  orgCategoryId VARCHAR(50), orgCode VARCHAR(50), orgDesc VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, toElsAccount, itemNumber)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_supplier_certificated_info (
  elsAccount VARCHAR(50) NOT NULL,
  toElsAccount VARCHAR(50) NOT NULL,
  itemNumber VARCHAR(20) NOT NULL,
  certificateName VARCHAR(200), certificateNumber VARCHAR(100), fileName VARCHAR(500), filePath VARCHAR(1000),
  fbk1 VARCHAR(200), fbk2 VARCHAR(200), fbk3 VARCHAR(200),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, toElsAccount, itemNumber)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS els_supplier_qualifications_info (
  elsAccount VARCHAR(50) NOT NULL,
  toElsAccount VARCHAR(50) NOT NULL,
  itemNumber VARCHAR(20) NOT NULL,
  qualificationType VARCHAR(100), qualificationName VARCHAR(200), qualificationLevel VARCHAR(100), validDate VARCHAR(30),
  createUser VARCHAR(100), createDate DATETIME, lastUpdateUser VARCHAR(100), lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, toElsAccount, itemNumber)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE els_access_organization
  ADD COLUMN IF NOT EXISTS lastUpdateTime DATETIME,
  ADD COLUMN IF NOT EXISTS lastUpdateUser VARCHAR(100);
-- Accounts II: the IDM user sync of invitation registration (createUserIDMRegister, account 540000) goes to
-- the IDM directory stand-in (stubs/idm)
INSERT IGNORE INTO els_interface_config (elsAccount, interfaceCode, interfaceName, interfaceUrl, callType, createUser, createDate)
  VALUES ('540000', 'createUserIDMRegister', 'IDM用户注册', 'http://127.0.0.1:8093/register', 'http', 'accounts', NOW());
-- workflow: the approvers of the shipped process commonAudit (uflo/commonAudit.uflo.xml): role wfAuditor
-- approves (roleAssignmentHandler), role wfSigner countersigns (countersignAssignmentHandler)
INSERT IGNORE INTO els_subaccount_info (elsAccount, elsSubAccount, name, accountValidityDate, isDel) VALUES
  ('100000', '9301', '流程审批人', '2099-12-31', 0), ('100000', '9302', '流程会签人', '2099-12-31', 0);
INSERT IGNORE INTO els_subaccount_role (elsAccount, elsSubAccount, roleCode) VALUES
  ('100000', '9301', 'wfAuditor'), ('100000', '9302', 'wfSigner');

-- audit: the process and adapter of each business type of an account (AuditConfigMapper),
-- audit delegations (AuditAuthMapper), factory inspection sheets opened by the supplier audit (FactoryInspectHeadMapper)
CREATE TABLE IF NOT EXISTS els_audit_config (
  elsAccount VARCHAR(50) NOT NULL,
  businessType VARCHAR(100) NOT NULL,
  processName VARCHAR(200),
  adapterName VARCHAR(200),
  lastUpdateUser VARCHAR(100),
  lastUpdateDate DATETIME,
  PRIMARY KEY (elsAccount, businessType)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_audit_auth (
  auditAuthId VARCHAR(64) NOT NULL PRIMARY KEY,
  elsAccount VARCHAR(50) NOT NULL,
  elsSubAccount VARCHAR(50) NOT NULL,
  targetElsSubAccount VARCHAR(50),
  startDate DATETIME,
  endDate DATETIME,
  createDate DATETIME,
  KEY idx_audit_auth_sub (elsAccount, elsSubAccount)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_factory_inspect_head (
  elsAccount VARCHAR(50) NOT NULL,
  inspectNumber VARCHAR(100) NOT NULL,
  elsDesc VARCHAR(200),
  toElsAccount VARCHAR(50),
  toElsDesc VARCHAR(200),
  supplierContact VARCHAR(100),
  supplierAddress VARCHAR(500),
  supplierTel VARCHAR(50),
  supplierType VARCHAR(10),
  reviewType VARCHAR(10),
  inspectStatus VARCHAR(10),
  createUser VARCHAR(100),
  createDate DATETIME,
  PRIMARY KEY (elsAccount, inspectNumber)
) DEFAULT CHARSET=utf8mb4;
