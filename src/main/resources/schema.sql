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
